/*
 * Passes saves on to the injected DAO, so setDAO must come before desar.
 */
package MSIPANGeneral;

public class SIPANService{

    private SIPANDAO dao;

    public void setDAO(SIPANDAO dao) {
        this.dao = dao;
    }

    public void desar(Object objecte) throws Exception {
        dao.desar(objecte);
    }
}
