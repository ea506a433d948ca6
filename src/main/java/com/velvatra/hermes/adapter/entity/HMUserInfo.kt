/*
 * Adapts a stored user-info entity to the IMUserInfo interface. Each property other than accId
 * reads and writes the matching field of one HUserInfoEntity held by reference. Every accessor
 * first passes its argument and an index to PatchDispatcher.dispatch. When the returned object
 * reports isSupported, the getter returns its result and the setter returns without touching the
 * entity. Otherwise the body runs between AppMethodBeat.i and AppMethodBeat.o calls that share one
 * number. Indices run from 0 to 27 in declaration order, with getters even and setters odd.
 */
package com.velvatra.hermes.adapter.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.db.entity.HUserInfoEntity
import com.velvatra.imservice.IMUserInfo

/**
 * Instances do not keep a private copy. The entity passed in stays the backing store, so writes
 * made here and writes made through any other holder of that entity are seen by both.
 */
class HMUserInfo : IMUserInfo {
    /**
     * Internal so code in the same module can reach the backing entity directly; every property
     * except accId reads and writes through it.
     */
    internal val userInfoEntity: HUserInfoEntity
    /**
     * Read from the entity once, in the primary constructor, and held here; later reads of accId
     * never go back to userInfoEntity.accId.
     */
    override val accId: String

    /**
     * Stores the given entity reference as it is and takes accId from it, so both constructors end
     * with the same two fields set.
     */
    constructor(userInfoEntity: HUserInfoEntity) {
        AppMethodBeat.i(30161)
        this.userInfoEntity = userInfoEntity
        accId = userInfoEntity.accId
        AppMethodBeat.o(30161)
    }

    /**
     * A null parentId is replaced with an empty string before the entity is built. For example,
     * HMUserInfo(accId = "a1") creates HUserInfoEntity("", "a1") and then runs the primary
     * constructor with it.
     */
    constructor(parentId: String? = null, accId: String) : this(HUserInfoEntity(parentId ?: "", accId)) {
        AppMethodBeat.i(30162)
        AppMethodBeat.o(30162)
    }

    override var uid: String?
        get() {
            // Index 0 marks the uid getter. If the dispatch is supported, its result is returned
            // in place of the entity field; the cast to String? lets a null result pass through.
            val p = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9005, 0)
            if (p.isSupported) {
                return p.result as String?
            }
            AppMethodBeat.i(30124)
            var uid = userInfoEntity.uid
            AppMethodBeat.o(30124)
            return uid
        }
        set(uid) {
            // When the dispatch is supported, the setter returns early and the new uid is never
            // written to the entity, so a later undispatched get still returns the old value.
            val p = PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 9005, 1)
            if (p.isSupported) {
                return
            }
            AppMethodBeat.i(30126)
            userInfoEntity.uid = uid
            AppMethodBeat.o(30126)
        }
    override var groupId: String?
        get() {
            // The getter and setter of each property take consecutive indices, here 2 and 3 for
            // groupId, continuing from uid's 0 and 1.
            val p = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9005, 2)
            if (p.isSupported) {
                return p.result as String?
            }
            AppMethodBeat.i(30127)
            var groupId = userInfoEntity.groupId
            AppMethodBeat.o(30127)
            return groupId
        }
        set(groupId) {
            val p = PatchDispatcher.dispatch(arrayOf<Any?>(groupId), this, false, 9005, 3)
            if (p.isSupported) {
                return
            }
            AppMethodBeat.i(30129)
            userInfoEntity.groupId = groupId
            AppMethodBeat.o(30129)
        }
    override var nickName: String?
        get() {
            val p = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9005, 4)
            if (p.isSupported) {
                return p.result as String?
            }
            AppMethodBeat.i(30130)
            val nickName = userInfoEntity.nickName
            AppMethodBeat.o(30130)
            return nickName
        }
        set(nickName) {
            val p = PatchDispatcher.dispatch(arrayOf<Any?>(nickName), this, false, 9005, 5)
            if (p.isSupported) {
                return
            }
            AppMethodBeat.i(30132)
            userInfoEntity.nickName = nickName
            AppMethodBeat.o(30132)
        }
    override var remarkName: String?
        get() {
            // As with every String? property here, a null stored in the entity is returned as
            // null, and no default is substituted.
            val p = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9005, 6)
            if (p.isSupported) {
                return p.result as String?
            }
            AppMethodBeat.i(30134)
            var remarkName = userInfoEntity.remarkName
            AppMethodBeat.o(30134)
            return remarkName
        }
        set(remarkName) {
            val p = PatchDispatcher.dispatch(arrayOf<Any?>(remarkName), this, false, 9005, 7)
            if (p.isSupported) {
                return
            }
            AppMethodBeat.i(30135)
            userInfoEntity.remarkName = remarkName
            AppMethodBeat.o(30135)
        }
    override var groupRemarkName: String?
        get() {
            val p = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9005, 8)
            if (p.isSupported) {
                return p.result as String?
            }
            AppMethodBeat.i(30136)
            var groupRemarkName = userInfoEntity.groupRemarkName
            AppMethodBeat.o(30136)
            return groupRemarkName
        }
        set(remarkName) {
            // The parameter is named remarkName, but it is written to groupRemarkName, not to the
            // remarkName field.
            val p = PatchDispatcher.dispatch(arrayOf<Any?>(remarkName), this, false, 9005, 9)
            if (p.isSupported) {
                return
            }
            AppMethodBeat.i(30137)
            userInfoEntity.groupRemarkName = remarkName
            AppMethodBeat.o(30137)
        }
    override var avatar: String?
        get() {
            val p = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9005, 10)
            if (p.isSupported) {
                return p.result as String?
            }
            AppMethodBeat.i(30138)
            var avatar = userInfoEntity.avatar
            AppMethodBeat.o(30138)
            return avatar
        }
        set(avatar) {
            val p = PatchDispatcher.dispatch(arrayOf<Any?>(avatar), this, false, 9005, 11)
            if (p.isSupported) {
                return
            }
            AppMethodBeat.i(30140)
            userInfoEntity.avatar = avatar
            AppMethodBeat.o(30140)
        }

    override var userVersion: Int
        get() {
            val p = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9005, 12)
            if (p.isSupported) {
                // The cast is to a non-null Int, so a supported dispatch must put a non-null Int
                // in result for this getter to return normally.
                return p.result as Int
            }
            AppMethodBeat.i(30141)
            val userVersion = userInfoEntity.userVersion
            AppMethodBeat.o(30141)
            return userVersion
        }
        set(version) {
            // The Int argument is boxed into the array passed to dispatch. Non-null properties
            // build it with arrayOf<Any>, while nullable ones use arrayOf<Any?>.
            val p = PatchDispatcher.dispatch(arrayOf<Any>(version), this, false, 9005, 13)
            if (p.isSupported) {
                return
            }
            AppMethodBeat.i(30142)
            userInfoEntity.userVersion = version
            AppMethodBeat.o(30142)
        }

    override var groupMemberVersion: Int
        get() {
            val p = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9005, 14)
            if (p.isSupported) {
                return p.result as Int
            }
            AppMethodBeat.i(30143)
            val groupMemberVersion = userInfoEntity.groupMemberVersion
            AppMethodBeat.o(30143)
            return groupMemberVersion
        }
        set(groupMemberVersion) {
            val p = PatchDispatcher.dispatch(arrayOf<Any>(groupMemberVersion), this, false, 9005, 15)
            if (p.isSupported) {
                return
            }
            AppMethodBeat.i(30144)
            userInfoEntity.groupMemberVersion = groupMemberVersion
            AppMethodBeat.o(30144)
        }

    override var groupMemberRole: Int
        get() {
            val p = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9005, 16)
            if (p.isSupported) {
                return p.result as Int
            }
            AppMethodBeat.i(30146)
            val groupMemberRole = userInfoEntity.groupMemberRole
            AppMethodBeat.o(30146)
            return groupMemberRole
        }
        set(groupMemberRole) {
            val p = PatchDispatcher.dispatch(arrayOf<Any>(groupMemberRole), this, false, 9005, 17)
            if (p.isSupported) {
                return
            }
            AppMethodBeat.i(30147)
            userInfoEntity.groupMemberRole = groupMemberRole
            AppMethodBeat.o(30147)
        }

    override var isFriend: Boolean
        get() {
            val p = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9005, 18)
            if (p.isSupported) {
                return p.result as Boolean
            }
            AppMethodBeat.i(30148)
            val friend = userInfoEntity.isFriend
            AppMethodBeat.o(30148)
            return friend
        }
        set(friend) {
            val p = PatchDispatcher.dispatch(arrayOf<Any>(friend), this, false, 9005, 19)
            if (p.isSupported) {
                return
            }
            AppMethodBeat.i(30149)
            userInfoEntity.isFriend = friend
            AppMethodBeat.o(30149)
        }

    override var isNoDisturb: Boolean
        get() {
            val p = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9005, 20)
            if (p.isSupported) {
                return p.result as Boolean
            }
            AppMethodBeat.i(30151)
            val noDisturb = userInfoEntity.isNoDisturb
            AppMethodBeat.o(30151)
            return noDisturb
        }
        set(noDisturb) {
            val p = PatchDispatcher.dispatch(arrayOf<Any>(noDisturb), this, false, 9005, 21)
            if (p.isSupported) {
                return
            }
            AppMethodBeat.i(30152)
            userInfoEntity.isNoDisturb = noDisturb
            AppMethodBeat.o(30152)
        }

    override var sex: Int
        get() {
            val p = PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                9005,
                22
            )
            if (p.isSupported) {
                return p.result as Int
            }
            AppMethodBeat.i(30154)
            // The interface calls this value sex while the entity stores it as gender. The setter
            // below writes the same gender field, so both names refer to one stored value.
            val gender = userInfoEntity.gender
            AppMethodBeat.o(30154)
            return gender
        }
        set(sex) {
            val p = PatchDispatcher.dispatch(arrayOf<Any>(sex), this, false, 9005, 23)
            if (p.isSupported) {
                return
            }
            AppMethodBeat.i(30156)
            userInfoEntity.gender = sex
            AppMethodBeat.o(30156)
        }

    override var age: Int
        get() {
            val p = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9005, 24)
            if (p.isSupported) {
                return p.result as Int
            }
            AppMethodBeat.i(30157)
            val age = userInfoEntity.age
            AppMethodBeat.o(30157)
            return age
        }
        set(age) {
            val p = PatchDispatcher.dispatch(arrayOf<Any>(age), this, false, 9005, 25)
            if (p.isSupported) {
                return
            }
            AppMethodBeat.i(30158)
            userInfoEntity.age = age
            AppMethodBeat.o(30158)
        }
    override var ext: String?
        get() {
            // The last accessor pair uses indices 26 and 27, the highest in the class, after the
            // thirteen earlier properties took 0 through 25.
            val p = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9005, 26)
            if (p.isSupported) {
                return p.result as String?
            }
            AppMethodBeat.i(30159)
            val ext = userInfoEntity.ext
            AppMethodBeat.o(30159)
            return ext
        }
        set(ext) {
            val p = PatchDispatcher.dispatch(arrayOf<Any?>(ext), this, false, 9005, 27)
            if (p.isSupported) {
                return
            }
            AppMethodBeat.i(30160)
            userInfoEntity.ext = ext
            AppMethodBeat.o(30160)
        }
}
