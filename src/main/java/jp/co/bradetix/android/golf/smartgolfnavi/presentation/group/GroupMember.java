/*
 * Holds one group member's number, user id and name; clone returns a copy whose two text fields
 * are new String objects.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.group;

public class GroupMember {
    public int memberNo;
    public String userId = "";
    public String name = "";

    @Override
    public GroupMember clone() {
        GroupMember cloned = new GroupMember();
        cloned.memberNo = this.memberNo;
        cloned.userId = new String(this.userId);
        cloned.name = new String(this.name);
        return cloned;
    }
}
