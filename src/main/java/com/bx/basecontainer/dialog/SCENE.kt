/*
 * Lists the scenes a popup belongs to, and each enum constant overrides tabKey to return its own
 * fixed string key.
 */
package com.bx.basecontainer.dialog

enum class SCENE {
    HOME {
        override fun tabKey(): String {
            return "bx_home"
        }
    },
    DISCOVERY {
        override fun tabKey(): String {
            return "bx_discovery"
        }
    },
    MESSAGE {
        override fun tabKey(): String {
            return "bx_message"
        }
    },
    My {
        override fun tabKey(): String {
            return "bx_my_page"
        }
    },
    USER {
        override fun tabKey(): String {
            return "bx_user_home"
        }
    },
    RECREATION {
        override fun tabKey(): String {
            return "bx_recreation"
        }
    },
    SQUARE {
        override fun tabKey(): String {
            return "bx_square"
        }
    };

    /**
     * Because this is abstract, every constant must supply a key, so adding a constant without an
     * override does not compile.
     */
    abstract fun tabKey(): String
}
