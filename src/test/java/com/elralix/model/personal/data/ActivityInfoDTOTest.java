/*
 * Round-trips an ActivityInfoDTO, holding an id and an empty ChatroomEntranceVO, through Java
 * serialization in memory. writeObject throws NotSerializableException if any object it reaches is
 * not Serializable. The read-back copy must keep both the id and the entrance.
 */
package com.elralix.model.personal.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** An activity's info travels serialized (in an intent or a bundle) with all it holds. */
public class ActivityInfoDTOTest {

    @Test
    public void anActivityWithAChatroomEntranceSerializes() throws Exception {
        ActivityInfoDTO info = new ActivityInfoDTO();
        info.setActivityId("a1");
        info.setChatroomEntranceVO(new ChatroomEntranceVO());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes it, so toByteArray below sees the complete object.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        }
        ActivityInfoDTO read;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read = (ActivityInfoDTO) in.readObject();
        }

        assertEquals("a1", read.getActivityId());
        assertNotNull(read.getChatroomEntranceVO());
    }
}
