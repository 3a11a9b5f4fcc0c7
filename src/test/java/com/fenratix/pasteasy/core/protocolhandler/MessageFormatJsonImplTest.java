package com.fenratix.pasteasy.core.protocolhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageFormatJsonImplTest {

    private static JoinMessage join() throws Exception {
        JoinMessage join = new JoinMessage(new MessageFormatJsonImpl());
        join.setGroupId("group");
        join.setSourceId("source");
        join.setGuid("guid-1");
        join.setKind("phone");
        join.setUdpPort(40003);
        join.setSourcePasskey("abcd1234");
        join.setDestinationPasskey("wxyz9876");
        join.setConnectedDevices(Collections.<ConnDevs>emptyList());
        return join;
    }

    @Test
    public void messageSurvivesEncodeAndDecode() throws Exception {
        String text = join().encode();
        assertEquals("Join", new JSONObject(text).getString(Message.KEY_TYPE));

        JoinMessage decoded = new JoinMessage(new MessageFormatJsonImpl());
        assertTrue(decoded.decode(text));
        assertEquals("group", decoded.getGroupId());
        assertEquals("guid-1", decoded.getGuid());
        assertEquals(40003, decoded.getUdpPort());
        assertEquals("wxyz9876", decoded.getDestinationPasskey());
        assertTrue(decoded.getConnectedDevices().isEmpty());
    }

    @Test
    public void decodeFailsWithoutAMandatoryKeyOrOnBadText() throws Exception {
        JSONObject json = new JSONObject(join().encode());
        json.remove("srcpass");
        assertFalse(new JoinMessage(new MessageFormatJsonImpl()).decode(json.toString()));
        assertFalse(new JoinMessage(new MessageFormatJsonImpl()).decode("not json"));
    }

    @Test
    public void encodeRefusesAPartlyFilledMessage() throws Exception {
        JoinMessage join = new JoinMessage(new MessageFormatJsonImpl());
        join.setGroupId("group");
        try {
            join.encode();
            fail("a message missing mandatory keys was encoded");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().startsWith("Missing mandatory field"));
        }
    }
}
