/*
 * Declares the security service operations: DAO access, user lookup by name, login recording with
 * an IP, the current user, and authority lookup by name.
 */
package cat.creaf.mseguretat_www;

import MSeguretatBD.SeguretatDAO;

import MSeguretatObj.SIPANAuthority;
import MSeguretatObj.Usuari;

public interface ISeguretatServei{
    public SeguretatDAO getSeguretatDAO();
    public void setSeguretatDAO(SeguretatDAO seguretatDAO);
    public Usuari getUsuariPerNom(String nom);
    public void registrarEntradaUsuari(Usuari usuari, String ip);
    public Usuari getUsuariLogginat();
    public SIPANAuthority getAuthority(String nom);
}
