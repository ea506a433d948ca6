package com.ixrovio.basemoments.data;

/** The union (guild) a tutorial's author belongs to: its name, and the page its scheme opens. */
public class UnionDTO {
    public String name;
    public String scheme;
}
