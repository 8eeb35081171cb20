/*
 * Command-line demo that wires the DAO, service and user-details service into an Acegi
 * DaoAuthenticationProvider. It logs in with the given name and password, then prints the
 * logged-in user's name, organisation and roles. A refused login ends the process with status 1.
 */
package cat.creaf.mseguretat_www;

import MSeguretatBD.SeguretatDAO;
import MSeguretatObj.Usuari;

import org.acegisecurity.AuthenticationException;
import org.acegisecurity.context.SecurityContextHolder;
import org.acegisecurity.providers.UsernamePasswordAuthenticationToken;
import org.acegisecurity.providers.dao.DaoAuthenticationProvider;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/** Exemple: java Exemple URL_JDBC nom$ip contrasenya */
public class Exemple {

    public static void main(String[] args) {
        final SeguretatDAO dao = new SeguretatDAO();
        // Connects as sa with an empty password to the database named by the JDBC URL argument.
        dao.setDataSource(new DriverManagerDataSource(args[0], "sa", ""));
        final SeguretatServei servei = new SeguretatServei();
        servei.setSeguretatDAO(dao);
        final SIPANUserDetailsService detalls = new SIPANUserDetailsService();
        detalls.setSeguretatServei(servei);
        final DaoAuthenticationProvider proveidor = new DaoAuthenticationProvider();
        proveidor.setUserDetailsService(detalls);
        try {
            // The result is stored in the security context because getUsuariLogginat reads the
            // logged-in user from there.
            SecurityContextHolder.getContext().setAuthentication(
                    proveidor.authenticate(new UsernamePasswordAuthenticationToken(args[1], args[2])));
        } catch (AuthenticationException e) {
            System.out.println("Entrada refusada: " + e.getMessage());
            System.exit(1);
        }
        final Usuari usuari = servei.getUsuariLogginat();
        System.out.println("Usuari: " + usuari.getNomUsuari());
        System.out.println("Organitzacio: " + usuari.getOrganitzacio().getIdString());
        System.out.println("Rols: " + usuari.getAuthorities());
    }
}
