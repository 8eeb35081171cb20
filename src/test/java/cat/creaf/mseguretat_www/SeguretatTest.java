/*
 * Runs the security code against an in-memory H2 database rebuilt before each test, where anna
 * belongs to organisation 7 and holds ROLE_EDITOR and ROLE_LECTOR. The tests cover login through
 * both user-details services, lookups by name, the logged-in user taken from
 * SecurityContextHolder, and the role and organisation checks.
 */
package cat.creaf.mseguretat_www;

import MSIPANGeneral.Organitzacio;
import MSeguretatBD.SeguretatDAO;
import MSeguretatObj.SIPANAuthority;
import MSeguretatObj.Usuari;

import java.util.Arrays;
import java.util.List;

import org.acegisecurity.AccessDeniedException;
import org.acegisecurity.Authentication;
import org.acegisecurity.AuthenticationException;
import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.context.SecurityContextHolder;
import org.acegisecurity.providers.UsernamePasswordAuthenticationToken;
import org.acegisecurity.providers.dao.DaoAuthenticationProvider;
import org.acegisecurity.userdetails.UserDetailsService;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import static org.junit.Assert.*;

public class SeguretatTest {

    private SeguretatServei servei;

    @Before
    public void preparar() {
        final SeguretatDAO dao = new SeguretatDAO();
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between the separate
        // connections DriverManagerDataSource opens.
        dao.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:seguretat;DB_CLOSE_DELAY=-1", "sa", ""));
        // DROP ALL OBJECTS comes first so every test starts from the same schema and rows,
        // whatever earlier tests wrote.
        dao.getJdbcTemplate().execute("DROP ALL OBJECTS; RUNSCRIPT FROM 'classpath:seguretat.sql';"
                + "INSERT INTO organitzacio VALUES (7); INSERT INTO usuari VALUES ('anna', 'secret', 7);"
                + "INSERT INTO autoritat VALUES ('ROLE_EDITOR'), ('ROLE_LECTOR');"
                + "INSERT INTO usuari_autoritat VALUES ('anna', 'ROLE_EDITOR'), ('anna', 'ROLE_LECTOR')");
        servei = new SeguretatServei();
        servei.setSeguretatDAO(dao);
    }

    /**
     * A fresh provider on each call; a refusal comes back as AuthenticationException.
     */
    private static Authentication entrar(UserDetailsService detalls, String usuari, String pwd) {
        final DaoAuthenticationProvider proveidor = new DaoAuthenticationProvider();
        proveidor.setUserDetailsService(detalls);
        return proveidor.authenticate(new UsernamePasswordAuthenticationToken(usuari, pwd));
    }

    private static List<SIPANAuthority> rol(String nom) {
        return Arrays.asList(new SIPANAuthority(nom));
    }

    @Test
    public void entradaDonaElsRolsPropisIQuedaRegistrada() {
        final SIPANUserDetailsService detalls = new SIPANUserDetailsService();
        detalls.setSeguretatServei(servei);
        // The client address follows the name after a dollar sign, yet the test expects the name
        // alone, the roles in stored order and one registre_usuari row with that address and
        // module SIPAN_WWW.
        final Authentication resultat = entrar(detalls, "anna$127.0.0.1", "secret");
        assertEquals("anna", resultat.getName());
        assertEquals("[ROLE_EDITOR, ROLE_LECTOR]", Arrays.toString(resultat.getAuthorities()));
        assertEquals(1, servei.getSeguretatDAO().getJdbcTemplate().queryForInt("SELECT COUNT(*) FROM registre_usuari WHERE usuari = 'anna'"
                + " AND ip = '127.0.0.1' AND modul = 'SIPAN_WWW' AND entrada IS NOT NULL"));
        // A wrong password and an unknown user must each be refused, and fail names the one that
        // got in.
        for (String[] dolent : new String[][]{{"anna$127.0.0.1", "mala"}, {"ningu$127.0.0.1", "secret"}}) {
            try {
                entrar(detalls, dolent[0], dolent[1]);
                fail(dolent[0]);
            } catch (AuthenticationException e) {
            }
        }
    }

    @Test
    public void entradaAntigaDonaRoleEspecies() {
        final SIPANAuthenticationDAO detalls = new SIPANAuthenticationDAO();
        detalls.setSeguretatServei(servei);
        // The older service is expected to grant only ROLE_ESPECIES, whatever roles anna holds.
        final GrantedAuthority[] rols = entrar(detalls, "anna$127.0.0.1", "secret").getAuthorities();
        assertEquals(1, rols.length);
        assertEquals("ROLE_ESPECIES", rols[0].getAuthority());
    }

    @Test
    public void usuariIAutoritatPerNom() {
        assertEquals("7", servei.getUsuariPerNom("anna").getOrganitzacio().getIdString());
        assertNull(servei.getUsuariPerNom("ningu"));
        assertEquals("ROLE_LECTOR", servei.getAuthority("ROLE_LECTOR").getAuthority());
        assertNull(servei.getAuthority("ROLE_CAP"));
    }

    @Test
    public void usuariLogginat() {
        // Assumes an empty context at start; with nobody logged in the name is the empty string.
        assertFalse(SeguretatServei.getHiHaUsuariLogginat());
        assertEquals("", SeguretatServei.getNomUsuari());
        assertNull(servei.getUsuariLogginat());
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("anna", "secret"));
        assertTrue(SeguretatServei.getHiHaUsuariLogginat());
        assertEquals("anna", SeguretatServei.getNomUsuari());
        assertEquals("anna", servei.getUsuariLogginat().getNomUsuari());
        // Clearing keeps anna out of the context for later tests on this thread.
        SecurityContextHolder.clearContext();
    }

    @Test
    public void permisosPerRol() {
        final List<SIPANAuthority> rols = servei.getUsuariPerNom("anna").getAuthorities();
        assertTrue(SeguretatServei.compleixPermisos(rols, "ROLE_LECTOR"));
        assertFalse(SeguretatServei.compleixPermisos(rols, "ROLE_ADMIN"));
        // ROLE_GENERAL is expected to pass a check for ROLE_ADMIN, and the partial check should
        // match EDIT against ROLE_EDITOR.
        assertTrue(SeguretatServei.compleixPermisos(rol("ROLE_GENERAL"), "ROLE_ADMIN"));
        assertTrue(SeguretatServei.compleixPermisNomParcial(rols, "EDIT"));
        assertFalse(SeguretatServei.compleixPermisNomParcial(rols, "ADMIN"));
    }

    /**
     * Turns AccessDeniedException into true; any other exception fails the test.
     */
    private static boolean denegat(List<SIPANAuthority> rols, Usuari usuari, Organitzacio organitzacio) throws Exception {
        try {
            SeguretatServei.mirarPermisosPerOrganitzacio(rols, "ROLE_EDITOR", usuari, organitzacio);
            return false;
        } catch (AccessDeniedException e) {
            return true;
        }
    }

    @Test
    public void permisosPerOrganitzacio() throws Exception {
        final Usuari anna = servei.getUsuariPerNom("anna");
        final Organitzacio altra = new Organitzacio();
        altra.setId(8);
        assertFalse(denegat(rol("ROLE_GENERAL"), anna, altra));
        // A freshly loaded organisation with id 7 must pass although it is a different object.
        assertFalse(denegat(anna.getAuthorities(), anna, servei.getUsuariPerNom("anna").getOrganitzacio()));
        assertTrue(denegat(anna.getAuthorities(), anna, altra));
        assertFalse(denegat(anna.getAuthorities(), anna, null));
        assertTrue(denegat(rol("ROLE_LECTOR"), anna, null));
        // With no organisation of her own, anna is denied even for organisation 7.
        anna.setOrganitzacio(null);
        assertTrue(denegat(anna.getAuthorities(), anna, servei.getUsuariPerNom("anna").getOrganitzacio()));
    }
}
