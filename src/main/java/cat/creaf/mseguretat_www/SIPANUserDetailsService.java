/*
 * Acegi user lookup that splits a name$ip login into name and IP and fetches the user through the
 * injected ISeguretatServei. It then records the login entry and returns a SIPANUserDetails that
 * carries the user's own stored authorities. The service must be injected before use. loggedInUser
 * holds the last lookup on this instance and is set to null when a lookup fails.
 */
package cat.creaf.mseguretat_www;

import MSeguretatObj.Usuari;

import java.io.Serializable;

import org.acegisecurity.userdetails.UserDetails;
import org.acegisecurity.userdetails.UserDetailsService;
import org.acegisecurity.userdetails.UsernameNotFoundException;
import org.springframework.dao.DataAccessException;

public class SIPANUserDetailsService implements UserDetailsService, Serializable{

    private Usuari loggedInUser;
    private ISeguretatServei seguretatServei;

    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException, DataAccessException {

         //El nom d'usuari arriba amb el format "nom$ip"
         final String nomUsuari = username.substring(0,username.indexOf("$"));
         final String ip = username.substring(username.indexOf("$")+1);

         final Usuari usuari = seguretatServei.getUsuariPerNom(nomUsuari);

         loggedInUser = usuari;

         if(loggedInUser == null){
            throw new UsernameNotFoundException("Usuari no trobat: " + nomUsuari);
         }

         seguretatServei.registrarEntradaUsuari(loggedInUser,ip);
         
         return new SIPANUserDetails(usuari);
    }

    public ISeguretatServei getSeguretatServei() {
        return seguretatServei;
    }

    public void setSeguretatServei(ISeguretatServei seguretatServei) {
        this.seguretatServei = seguretatServei;
    }

    public Usuari getLoggedInUser() {
        return loggedInUser;
    }

    public void setLoggedInUser(Usuari loggedInUser) {
        this.loggedInUser = loggedInUser;
    }
}
