package com.alberio.p2p.wsrtcmanager;

/**
 * Stand-in for the P2P streaming SDK's statistics report, which its native side fills in; nothing
 * reads its fields.
 */
public class WsRTCStatsReport {
}
