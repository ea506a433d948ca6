package com.bx.timeline.mention

/**
 * 标记当前span是mention Span
 */
interface MentionSpan
