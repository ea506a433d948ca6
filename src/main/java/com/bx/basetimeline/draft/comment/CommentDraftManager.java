package com.bx.basetimeline.draft.comment;

/**
 * Holds no members; saving, clearing and loading drafts live in CommentDraftManager$1, $2 and $3.
 */
public class CommentDraftManager {
}
