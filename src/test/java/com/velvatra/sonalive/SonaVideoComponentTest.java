package com.velvatra.sonalive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.rtmp.TXLiveStreams;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.pattern.Provider;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.data.StreamTypeEnum;
import com.velvatra.sona.plugin.config.VideoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * An anchor's camera push: the video component, assembled for a video stream, keeps one video push
 * manager (a second assembling only reports it ready) and pushes to the stream's URL; assembled for
 * a screen push, it tears the video push down first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SonaVideoComponentTest {

    @Test
    public void aVideoPushPublishesTheAnchorsStreamUntilTheStreamTypeChanges() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        List<ComponentMessage> messages = new ArrayList<>();
        SonaVideoComponent component = new SonaVideoComponent();
        component.setProvider(new Provider());
        component.setMessageDispatcher((type, message) -> messages.add(type));
        component.provide(new VideoConfig(StreamTypeEnum.VIDEO, 1500, 20, 0, "", 1, 3));

        component.assembling();
        component.assembling();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(ComponentMessage.VIDEO_INIT_SUCCESS), messages);

        String url = "rtmp://push.local/live/anchor-3101?txSecret=3101";
        component.startScreenPush("stream-3101", url);
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new int[]{0, 0}, TXLiveStreams.find(url));

        component.provide(new VideoConfig(StreamTypeEnum.SCREEN, 1500, 20, 0, "超清", 1, 3));
        component.assembling();
        assertNull(TXLiveStreams.find(url));
        component.unAssembling();
    }
}
