/*
 * Serializable user record filled by SeguretatDAO.getUsuariPerNom with the name, stored password,
 * optional organisation and role list.
 */
package MSeguretatObj;

import MSIPANGeneral.Organitzacio;

import java.io.Serializable;
import java.util.List;

public class Usuari implements Serializable{

    private String nomUsuari;
    private String pwd;
    /**
     * Left null when the usuari row has no organisation.
     */
    private Organitzacio organitzacio;
    /**
     * Set from a second query after the user row is read, so it can be empty when no roles are
     * stored.
     */
    private List<SIPANAuthority> authorities;

    public String getNomUsuari() {
        return nomUsuari;
    }

    public void setNomUsuari(String nomUsuari) {
        this.nomUsuari = nomUsuari;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public Organitzacio getOrganitzacio() {
        return organitzacio;
    }

    public void setOrganitzacio(Organitzacio organitzacio) {
        this.organitzacio = organitzacio;
    }

    public List<SIPANAuthority> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(List<SIPANAuthority> authorities) {
        this.authorities = authorities;
    }
}
