/*
 * Implements the security service on top of SeguretatDAO and the save support inherited from
 * SIPANService. It adds static helpers that check role lists and read the current login from
 * Acegi's SecurityContextHolder. getUsuariLogginat joins the two by looking up the user named in
 * the current security context.
 */
package cat.creaf.mseguretat_www;

import MSIPANGeneral.Organitzacio;
import MSIPANGeneral.SIPANService;

import MSeguretatBD.SeguretatDAO;

import MSeguretatObj.RegistreUsuari;
import MSeguretatObj.SIPANAuthority;
import MSeguretatObj.Usuari;

import java.sql.Timestamp;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.acegisecurity.AccessDeniedException;
import org.acegisecurity.context.SecurityContextHolder;

public class SeguretatServei extends SIPANService implements ISeguretatServei {

    private SeguretatDAO seguretatDAO;

    public SeguretatDAO getSeguretatDAO() {
        return seguretatDAO;
    }

    public void setSeguretatDAO(SeguretatDAO seguretatDAO) {
        // The same DAO is handed to the SIPANService base and also kept here, typed, for the
        // lookup methods.
        this.setDAO(seguretatDAO);
        this.seguretatDAO = seguretatDAO;
    }

    public Usuari getUsuariPerNom(String nom){
        return seguretatDAO.getUsuariPerNom(nom);
    }

    public SIPANAuthority getAuthority(String nom) {
        return  seguretatDAO.getAuthority(nom);
    }

    public Usuari getUsuariLogginat(){
        // With no authentication the name is the empty string, and it is passed to the DAO lookup
        // as it is.
        return getUsuariPerNom(getNomUsuari());
    }

    public void registrarEntradaUsuari(Usuari usuari, String ip){
        RegistreUsuari registre = new RegistreUsuari();
        registre.setUsuari(usuari);
        registre.setEntrada(new Timestamp(System.currentTimeMillis()));
        registre.setModul("SIPAN_WWW");
        registre.setIp(ip);
        // A failed save is logged at SEVERE and swallowed, so the login goes on even if its entry
        // is not stored.
        try {
            desar(registre);
        } catch (Exception ex) {
            Logger.getLogger(SeguretatServei.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns normally to allow and throws AccessDeniedException to deny. ROLE_GENERAL allows at
     * once. The given role allows when no organization is passed, or when the user's organization
     * has the same id string. For example, roles [ROLE_X] with target org "5" and user org "7"
     * throw. An empty list always throws.
     */
    public static void mirarPermisosPerOrganitzacio(List<SIPANAuthority> authorities, String authorityAAutoritzarSegonsOrganitzacio, Usuari usuari, Organitzacio organitzacio) throws Exception{
        for(int i = 0; i < authorities.size(); i++ ) {
             if(authorities.get(i).getAuthority().equals("ROLE_GENERAL")) {
                 //General pot modificar les dades de tothom
                 return;
             }
             if(authorities.get(i).getAuthority().equals(authorityAAutoritzarSegonsOrganitzacio)){
                 final Organitzacio orgUsu = usuari.getOrganitzacio();
                 if(organitzacio != null){
                 //Per canviar coses d'una org caldrà estar associat a la org que es modifica (independentment del rol)
                     if(orgUsu != null && organitzacio.getIdString().equals(orgUsu.getIdString())) return;
                 }else{
                 //Sense organització n'hi ha prou amb tenir el rol
                     return;
                 }
             }
        }
        throw new AccessDeniedException("");
    }

    public static boolean compleixPermisos(List<SIPANAuthority> authorities, String rol){
        boolean tePermis = false;
        for(int i = 0; i < authorities.size(); i++ ){
           // True if any entry equals rol or is ROLE_GENERAL. Every entry is still visited after a
           // match, and an empty list gives false.
           tePermis = tePermis || rol.equals(authorities.get(i).getAuthority()) || "ROLE_GENERAL".equals(authorities.get(i).getAuthority());//Si és General pot tot el que fa falta
        }
        return tePermis;
    }

    public static boolean compleixPermisNomParcial(List<SIPANAuthority> authorities, String rol){
        for(int i = 0; i < authorities.size(); i++ ){
           // This is a substring match, so rol "ADMIN" accepts "ROLE_ADMIN_ORG".
           if(authorities.get(i).getAuthority().contains(rol)) return true;
        }
        return false;
    }

    public static String getNomUsuari(){
        String nomUsuari = "";
        // The empty string is returned when there is no authentication, the same case in which
        // getHiHaUsuariLogginat returns false.
        if(SecurityContextHolder.getContext().getAuthentication() != null)
            nomUsuari = SecurityContextHolder.getContext().getAuthentication().getName();
        return nomUsuari;
    }

    public static boolean getHiHaUsuariLogginat(){
        return  null != SecurityContextHolder.getContext().getAuthentication();
    }
    
}
