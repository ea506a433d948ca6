package com.bx.im.model;

import java.io.Serializable;

/**
 * The payload of a relation notice ("1002"): the user whose relation with the current user changed.
 */
public class RelationBean implements Serializable {
    public String uid;
}
