/*
 * Holds an organisation's integer id, readable only as a decimal string.
 */
package MSIPANGeneral;

import java.io.Serializable;

public class Organitzacio implements Serializable{

    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public String getIdString() {
        return String.valueOf(id);
    }
}
