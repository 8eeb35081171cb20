/*
 * Acegi granted authority built from a role name such as ROLE_EDITOR.
 */
package MSeguretatObj;

import org.acegisecurity.GrantedAuthorityImpl;

public class SIPANAuthority extends GrantedAuthorityImpl{

    public SIPANAuthority(String authority){
        super(authority);
    }
}
