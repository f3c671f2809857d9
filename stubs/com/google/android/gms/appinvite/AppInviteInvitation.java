/*
 * Stand-in for Play services' AppInviteInvitation: reads the ids of the sent invitations from the
 * result intent's String[] extra "ids" (an empty array when it has none).
 */
package com.google.android.gms.appinvite;

import android.content.Intent;

public final class AppInviteInvitation {

    private AppInviteInvitation() {
    }

    public static String[] getInvitationIds(int resultCode, Intent data) {
        String[] ids = data.getStringArrayExtra("ids");
        return ids == null ? new String[0] : ids;
    }
}
