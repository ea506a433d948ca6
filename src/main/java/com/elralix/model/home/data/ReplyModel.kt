package com.elralix.model.home.data

import java.io.Serializable

/** A reply under a comment (CommentModel.replyInfoList). */
class ReplyModel : Serializable
