/*
 * Serializable bean for a recommended room card. It carries the room's identity and title, game
 * info, online count, play type and status with their labels and icons, background, audio stream
 * address, an optional turtle soup preview, seat occupants and barrage messages. Every field is
 * private and goes through plain getters and setters without validation, so callers must handle
 * null for any string, object or list that was never set. The list getters return the stored list
 * itself rather than a copy, so callers share it with this object.
 */
package com.elralix.model.home.data;

import java.io.Serializable;
import java.util.List;

public class RoomRecSimplifyInfoVO implements Serializable {
    /**
     * 房间id
     */
    private String roomId;
    /**
     * 房间标题
     */
    private String roomTitle;
    /**
     * 定制房游戏code id（和后端约定好可定）
     */
    private String gameCode;
    /**
     * 游戏名称
     */
    private String gameName;
    /**
     * 背景色
     */
    private String color;
    /**
     * 房间在线人数
     */
    private int onlineUserCount;
    /**
     * 房间状态
     * 1是水晶球
     * 2是海龟汤
     * 3是派对房马甲
     * 4 三维游戏
     */
    private int doTypeId;
    /**
     * 音频流地址
     */
    private String mixUrl;
    /**
     * 房间状态 1进行中2休息中3结束
     */
    private int roomStatus;
    /**
     * 房间状态描述
     */
    private String roomStatusDesc;
    /**
     * 房间状态icon
     */
    private String statusUrl;
    /**
     * 房间背景
     */
    private String backgroundUrl;
    /**
     * 迷你海龟汤内容
     */
    private TurtleSoupSimpleVO turtleSoup;
    /**
     * 房间支持的玩法二级场景标签
     */
    private String doTypeId2;
    /**
     * 房间弹幕消息
     */
    private List<HomeRoomCardFeedMessage> barrageList;

    /**
     * 个人信息列表
     */
    private List<SeatInfoSimpleVO> seatInfoList;
    /**
     * 时间戳，做动画播放
     */
    private long barrageTimestamp;

    /**
     * Holds the card's jump link, separate from the room id.
     */
    private String schema;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Returns the count as set; zero both when the room is empty and when the field was never
     * filled.
     */
    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    /**
     * Returns the play type code unchanged; values outside the documented 1 to 4 pass through as
     * they are.
     */
    public int getDoTypeId() {
        return doTypeId;
    }

    public void setDoTypeId(int doTypeId) {
        this.doTypeId = doTypeId;
    }

    public String getMixUrl() {
        return mixUrl;
    }

    public void setMixUrl(String mixUrl) {
        this.mixUrl = mixUrl;
    }

    /**
     * Returns the status code as stored; this class does not check it against the 1 to 3 range.
     */
    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    /**
     * The text label that goes with roomStatus; the two are set independently and are not kept in
     * sync here.
     */
    public String getRoomStatusDesc() {
        return roomStatusDesc;
    }

    public void setRoomStatusDesc(String roomStatusDesc) {
        this.roomStatusDesc = roomStatusDesc;
    }

    public String getStatusUrl() {
        return statusUrl;
    }

    public void setStatusUrl(String statusUrl) {
        this.statusUrl = statusUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public TurtleSoupSimpleVO getTurtleSoup() {
        return turtleSoup;
    }

    public void setTurtleSoup(TurtleSoupSimpleVO turtleSoup) {
        this.turtleSoup = turtleSoup;
    }

    /**
     * Unlike the int doTypeId, the secondary scene tag is a String, so compare it as text.
     */
    public String getDoTypeId2() {
        return doTypeId2;
    }

    public void setDoTypeId2(String doTypeId2) {
        this.doTypeId2 = doTypeId2;
    }

    public List<HomeRoomCardFeedMessage> getBarrageList() {
        return barrageList;
    }

    public void setBarrageList(List<HomeRoomCardFeedMessage> barrageList) {
        this.barrageList = barrageList;
    }

    public List<SeatInfoSimpleVO> getSeatInfoList() {
        return seatInfoList;
    }

    public void setSeatInfoList(List<SeatInfoSimpleVO> seatInfoList) {
        this.seatInfoList = seatInfoList;
    }

    /**
     * Returns the value paired with barrageList. It is stored as given and is not derived from the
     * messages.
     */
    public long getBarrageTimestamp() {
        return barrageTimestamp;
    }

    public void setBarrageTimestamp(long barrageTimestamp) {
        this.barrageTimestamp = barrageTimestamp;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
