/*
 * Plain holder for one login record: who entered, when, through which module and from which
 * address. SeguretatDAO.desar copies these fields into registre_usuari and keeps only the user's
 * name.
 */
package MSeguretatObj;

import java.sql.Timestamp;

public class RegistreUsuari{

    private Usuari usuari;
    private Timestamp entrada;
    private String modul;
    private String ip;

    public Usuari getUsuari() {
        return usuari;
    }

    public void setUsuari(Usuari usuari) {
        this.usuari = usuari;
    }

    public Timestamp getEntrada() {
        return entrada;
    }

    public void setEntrada(Timestamp entrada) {
        this.entrada = entrada;
    }

    public String getModul() {
        return modul;
    }

    public void setModul(String modul) {
        this.modul = modul;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
