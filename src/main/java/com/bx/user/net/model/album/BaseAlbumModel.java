package com.bx.user.net.model.album;

import java.io.Serializable;

/** What the user detail's album items (the photo album and the portrayal album) have in common. */
public class BaseAlbumModel implements Serializable {
}
