/*
 * Adapts a Usuari to Acegi's UserDetails. Name and password come from the user, all account status
 * flags report true, and the user's authorities are copied into new SIPANAuthority objects.
 */
package cat.creaf.mseguretat_www;

import MSeguretatObj.SIPANAuthority;
import MSeguretatObj.Usuari;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.userdetails.UserDetails;

public class SIPANUserDetails implements UserDetails{

    private Usuari usuari;

    public SIPANUserDetails(Usuari usuari){
        this.usuari = usuari;
    }
    
    public String getPassword() {
        return usuari.getPwd();
    }
    public String getUsername() {
        return usuari.getNomUsuari();
    }
    public boolean isAccountNonExpired() {
        return true;
    }
    public boolean isAccountNonLocked() {
        return true;
    }
    public boolean isCredentialsNonExpired() {
        return true;
    }
    public boolean isEnabled() {
        return true;
    }
 
    public GrantedAuthority[] getAuthorities() {
         // One SIPANAuthority is built per list entry from its authority string, kept in list
         // order. An empty list yields an empty array.
         final GrantedAuthority[] authorities = new GrantedAuthority[this.usuari.getAuthorities().size()];
         for(int i = 0; i < this.usuari.getAuthorities().size(); i ++){
            authorities[i] = new SIPANAuthority(this.usuari.getAuthorities().get(i).getAuthority());
         }
         return authorities;
    }

}
