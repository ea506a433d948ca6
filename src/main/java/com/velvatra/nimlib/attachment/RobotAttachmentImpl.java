/*
 * Read-only view of an SDK RobotAttachment through IRobotAttachment, exposing the robot-send flag,
 * the sender robot account, the response fields, the request fields and JSON output. Every getter
 * and toJson first calls PatchDispatcher.dispatch with id 8794 and an index from 0 to 8, and uses
 * the dispatched value when it is supported. Otherwise it copies the private field into a local,
 * checks it for null and forwards the call. It returns null, or false for isRobotSend, when
 * nothing is wrapped. The class has no setters, so the wrapped attachment is its only state.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.IRobotAttachment;

public class RobotAttachmentImpl implements IRobotAttachment {
    /**
     * Private and assigned only in the constructor. Null is allowed and makes every accessor
     * return its default.
     */
    private RobotAttachment mAttachment;

    public RobotAttachmentImpl(RobotAttachment attachment) {
        this.mAttachment = attachment;
    }

    @Override
    public boolean isRobotSend() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8794, 0);
        // A supported result must be a boxed Boolean; the cast and unboxing happen before any
        // local work.
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(13484);
        RobotAttachment robotAttachment = this.mAttachment;
        // Gives false when nothing is wrapped, so callers cannot tell a missing attachment from
        // one whose flag is false.
        boolean robotSend = robotAttachment != null && robotAttachment.isRobotSend();
        AppMethodBeat.o(13484);
        return robotSend;
    }

    @Override
    public String getFromRobotAccount() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8794, 1);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13486);
        RobotAttachment robotAttachment = this.mAttachment;
        // Reading the field once into a local keeps the null check and the call on the same
        // reference.
        String fromRobotAccount = robotAttachment == null ? null : robotAttachment.getFromRobotAccount();
        AppMethodBeat.o(13486);
        return fromRobotAccount;
    }

    @Override
    public String getResponseForMessageId() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8794, 2);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13488);
        RobotAttachment robotAttachment = this.mAttachment;
        String responseForMessageId = robotAttachment == null ? null : robotAttachment.getResponseForMessageId();
        AppMethodBeat.o(13488);
        return responseForMessageId;
    }

    @Override
    public String getResponse() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8794, 3);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13490);
        RobotAttachment robotAttachment = this.mAttachment;
        String response = robotAttachment == null ? null : robotAttachment.getResponse();
        AppMethodBeat.o(13490);
        return response;
    }

    @Override
    public String getRequestType() {
        // Each method in this class passes a different index with the shared id 8794, running 0
        // through 8 in source order.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8794, 4);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13492);
        RobotAttachment robotAttachment = this.mAttachment;
        String requestType = robotAttachment == null ? null : robotAttachment.getRequestType();
        AppMethodBeat.o(13492);
        return requestType;
    }

    @Override
    public String getRequestContent() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8794, 5);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13493);
        RobotAttachment robotAttachment = this.mAttachment;
        String requestContent = robotAttachment == null ? null : robotAttachment.getRequestContent();
        AppMethodBeat.o(13493);
        return requestContent;
    }

    @Override
    public String getRequestTarget() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8794, 6);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13495);
        RobotAttachment robotAttachment = this.mAttachment;
        String requestTarget = robotAttachment == null ? null : robotAttachment.getRequestTarget();
        AppMethodBeat.o(13495);
        return requestTarget;
    }

    @Override
    public String getRequestParams() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8794, 7);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13498);
        RobotAttachment robotAttachment = this.mAttachment;
        String requestParams = robotAttachment == null ? null : robotAttachment.getRequestParams();
        AppMethodBeat.o(13498);
        return requestParams;
    }

    @Override
    public String toJson(boolean send) {
        // send is boxed into the argument array, so a dispatched result receives the same flag the
        // SDK's toJson would.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(send)}, this, false, 8794, 8);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13499);
        RobotAttachment robotAttachment = this.mAttachment;
        // A null attachment yields null JSON, matching toJson in the location and notification
        // wrappers.
        String json = robotAttachment == null ? null : robotAttachment.toJson(send);
        AppMethodBeat.o(13499);
        return json;
    }
}
