/*
 * Single generic save operation taking any object and allowed to throw.
 */
package MSIPANGeneral;

public interface SIPANDAO{
    public void desar(Object objecte) throws Exception;
}
