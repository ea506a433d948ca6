/*
 * A serializable value that is passed along when a one-to-one chat opens. Its fields are set
 * through plain accessors that do no checks, and only contactId and uid decide identity.
 */
package com.velvatra.android.message.data;

import java.io.Serializable;
import java.util.Objects;

/**
 * The other side of a one-to-one chat, as a chat is opened with it: the IM account (contact id),
 * the user's ids, name and avatar.
 */
public class P2PChatExt implements Serializable {
    /**
     * With a fixed serial id, Java serialization doesn't derive one from the class's shape.
     */
    private static final long serialVersionUID = 1L;

    private String contactId;
    private String userId;
    private String uid;
    private String name;
    private String avatar;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof P2PChatExt)) {
            return false;
        }
        P2PChatExt other = (P2PChatExt) o;
        // Equality uses only contactId and uid, so two objects that differ only in name, avatar or
        // userId are equal. Objects.equals makes two null fields count as equal.
        return Objects.equals(contactId, other.contactId) && Objects.equals(uid, other.uid);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, which keeps equal objects at equal hashes.
        return Objects.hash(contactId, uid);
    }
}
