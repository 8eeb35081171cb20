/*
 * Reads users and roles from the usuari, usuari_autoritat and autoritat tables through Spring's
 * JdbcTemplate, and writes login records to registre_usuari. A data source must be set before any
 * call, since every method goes through getJdbcTemplate. getUsuariPerNom runs two queries, first
 * the user row and then the roles keyed by the same name.
 */
package MSeguretatBD;

import MSIPANGeneral.Organitzacio;
import MSIPANGeneral.SIPANDAO;

import MSeguretatObj.RegistreUsuari;
import MSeguretatObj.SIPANAuthority;
import MSeguretatObj.Usuari;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class SeguretatDAO extends JdbcDaoSupport implements SIPANDAO {

    /**
     * Holds no state, so one instance serves both role queries; it turns the first column of each
     * row into a role.
     */
    private static final RowMapper AUTORITAT = new RowMapper(){
        public Object mapRow(ResultSet rs, int fila) throws SQLException {
            return new SIPANAuthority(rs.getString(1));
        }
    };

    public Usuari getUsuariPerNom(String nom){
        final List usuaris = getJdbcTemplate().query("SELECT nom_usuari, pwd, organitzacio FROM usuari WHERE nom_usuari = ?", new Object[]{nom}, new RowMapper(){
            public Object mapRow(ResultSet rs, int fila) throws SQLException {
                final Usuari usuari = new Usuari();
                usuari.setNomUsuari(rs.getString(1));
                usuari.setPwd(rs.getString(2));
                // Checked with getObject because getInt gives 0 for SQL NULL, so a user without an
                // organisation keeps a null organitzacio.
                if(rs.getObject(3) != null){
                    final Organitzacio organitzacio = new Organitzacio();
                    organitzacio.setId(rs.getInt(3));
                    usuari.setOrganitzacio(organitzacio);
                }
                return usuari;
            }
        });
        // An unknown name gives null, not an exception; if several rows match, only the first is
        // used.
        if(usuaris.isEmpty()) return null;
        final Usuari usuari = (Usuari) usuaris.get(0);
        usuari.setAuthorities(getJdbcTemplate().query("SELECT autoritat FROM usuari_autoritat WHERE usuari = ?", new Object[]{nom}, AUTORITAT));
        return usuari;
    }

    public SIPANAuthority getAuthority(String nom){
        final List autoritats = getJdbcTemplate().query("SELECT nom FROM autoritat WHERE nom = ?", new Object[]{nom}, AUTORITAT);
        return autoritats.isEmpty() ? null : (SIPANAuthority) autoritats.get(0);
    }

    public void desar(Object objecte) throws Exception {
        // Anything but a RegistreUsuari throws ClassCastException; only the user's name goes into
        // the usuari column.
        final RegistreUsuari registre = (RegistreUsuari) objecte;
        getJdbcTemplate().update("INSERT INTO registre_usuari (usuari, entrada, modul, ip) VALUES (?, ?, ?, ?)",
                new Object[]{registre.getUsuari().getNomUsuari(), registre.getEntrada(), registre.getModul(), registre.getIp()});
    }
}
