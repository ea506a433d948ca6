package com.mivomex.common.util.thread

class XxqThreadExecutor {
}
