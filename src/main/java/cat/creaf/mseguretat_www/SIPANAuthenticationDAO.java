/*
 * Turns a login name of the form name$ip into Acegi UserDetails. It looks the user up through the
 * injected ISeguretatServei, records the entry with the IP, and returns an inline wrapper that
 * grants one fixed role. The service must be set before loadUserByUsername runs. loggedInUser
 * keeps the last lookup and is shared by every call on the instance.
 */
package cat.creaf.mseguretat_www;

import MSeguretatObj.Usuari;

import java.io.Serializable;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.userdetails.UserDetails;
import org.acegisecurity.userdetails.UserDetailsService;
import org.acegisecurity.userdetails.UsernameNotFoundException;
import org.springframework.dao.DataAccessException;

@Deprecated
public class SIPANAuthenticationDAO implements UserDetailsService, Serializable{

    private Usuari loggedInUser;
    private ISeguretatServei seguretatServei;

    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException, DataAccessException {

         //El nom d'usuari arriba amb el format "nom$ip"
         final String nomUsuari = username.substring(0,username.indexOf("$"));
         final String ip = username.substring(username.indexOf("$")+1);

         final Usuari usuari = seguretatServei.getUsuariPerNom(nomUsuari);

         // This is assigned before the null check, so a failed lookup leaves loggedInUser null
         // rather than holding the previous user.
         loggedInUser = usuari;

         if(loggedInUser == null){
            throw new UsernameNotFoundException("Usuari no trobat: " + nomUsuari);
         }

         // The entry is recorded only once the user has been found.
         seguretatServei.registrarEntradaUsuari(loggedInUser,ip);

         // Password and name are read from the captured usuari. Every account status flag reports
         // true, so account state never blocks the login here.
         return new UserDetails(){
         
             private static final long serialVersionUID = -234567890L;
             
             // Grants only ROLE_ESPECIES, whatever authorities the user has stored.
             public GrantedAuthority[] getAuthorities() {
                  return new GrantedAuthority[]{new GrantedAuthority(){
                           public String getAuthority(){
                                  return "ROLE_ESPECIES";
                           }
                        }
                  };
             }
             public String getPassword() {
                  return usuari.getPwd();
             }
             public String getUsername() {
                  return usuari.getNomUsuari();
             }
             public boolean isAccountNonExpired() {
                  return true;
             }
             public boolean isAccountNonLocked() {
                  return true;
             }
             public boolean isCredentialsNonExpired() {
                  return true;
             }
             public boolean isEnabled() {
                  return true;
             }
         };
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
