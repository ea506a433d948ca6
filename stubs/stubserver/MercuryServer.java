package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvatra.platform.mercury.common.domain.AccessMessage;
import com.velvatra.platform.mercury.common.domain.Header;
import com.velvatra.platform.mercury.common.global.AckLevelEnum;
import com.velvatra.platform.mercury.common.global.CommandEnum;
import com.velvatra.platform.mercury.common.global.NextHeaderEnum;
import com.velvatra.platform.mercury.common.handler.CustomMessageDecoder;
import com.velvatra.platform.mercury.common.handler.CustomMessageEncoder;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Stand-in for the Mercury access server (the apps' long connection), on 127.0.0.1 and an
 * ephemeral port, speaking the access protocol of {@code com.velvatra.platform.mercury}: it answers
 * handshakes and pings, keeps which user each connection signed in as (the "userinfo" push),
 * pushes messages and IM messages to a user, keeps the message ids the app acknowledges, keeps each IM
 * message a user sends and acknowledges it as received, and answers the IM's offline session sync
 * with what {@link #sessionSync} gives.
 */
public class MercuryServer {
    /** The handshake bodies received. */
    public final List<String> handshakes = new CopyOnWriteArrayList<>();
    /** Signed-in users and their connections. */
    public final Map<String, Channel> users = new ConcurrentHashMap<>();
    /** Acknowledged message ids. */
    public final List<String> acks = new CopyOnWriteArrayList<>();
    /** The IM messages users sent (their message instants), in the order received. */
    public final List<JsonObject> imSent = new CopyOnWriteArrayList<>();
    /** Told the uid of each user that signs in and was not signed in. */
    public volatile Consumer<String> signInListener = uid -> { };
    /** The offline session sync's result for a request (the account and the time it synced to). */
    public volatile Function<JsonObject, JsonObject> sessionSync = request -> new JsonObject();

    private final NioEventLoopGroup group = new NioEventLoopGroup(1);
    private final AtomicInteger messageIds = new AtomicInteger();
    private Channel server;

    public static MercuryServer start() throws InterruptedException {
        MercuryServer mercury = new MercuryServer();
        mercury.server = new ServerBootstrap().group(mercury.group)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new CustomMessageDecoder(), new CustomMessageEncoder(), mercury.new Handler());
                    }
                })
                .bind("127.0.0.1", 0).sync().channel();
        return mercury;
    }

    /** The address the server listens on, for the tunnel's host setting. */
    public String host() {
        return ((InetSocketAddress) server.localAddress()).getHostString();
    }

    public int port() {
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    /** Pushes a body to a signed-in user, to be acknowledged at once; returns its message id. */
    public String push(String uid, String body) {
        String id = "m" + messageIds.incrementAndGet();
        AccessMessage message = message(CommandEnum.SERVER_PUSH, body);
        message.setHeaders(Arrays.asList(new Header(NextHeaderEnum.MSG_ID, id),
                new Header(NextHeaderEnum.ACK_LEVEL, String.valueOf(AckLevelEnum.HIGH.getType()))));
        users.get(uid).writeAndFlush(message);
        return id;
    }

    /** Sends a signed-in user an IM message (a message instant's JSON) through their connection. */
    public void imP2P(String uid, String body) {
        users.get(uid).writeAndFlush(message(CommandEnum.SERVER_IM_P2P, body));
    }

    public void stop() {
        server.close();
        group.shutdownGracefully();
    }

    private static AccessMessage message(CommandEnum command, String body) {
        AccessMessage message = new AccessMessage();
        message.setFlag(0xf5);
        message.setVersion(1);
        message.setType(command.getCommand());
        message.setHeaders(new ArrayList<>());
        message.setPayload(body.getBytes(StandardCharsets.UTF_8));
        return message;
    }

    private class Handler extends SimpleChannelInboundHandler<AccessMessage> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, AccessMessage msg) {
            if (msg.getFlag() == 0) {
                ctx.writeAndFlush(new AccessMessage());
                return;
            }
            String body = msg.getPayload() == null ? "" : new String(msg.getPayload(), StandardCharsets.UTF_8);
            if (msg.getType() == CommandEnum.CLIENT_HAND_SHAKE.getCommand()) {
                handshakes.add(body);
                ctx.writeAndFlush(message(CommandEnum.SERVER_HAND_SHAKE, "{}"));
            } else if (msg.getType() == CommandEnum.CLIENT_PUSH.getCommand()) {
                JsonObject push = JsonParser.parseString(body).getAsJsonObject();
                if ("userinfo".equals(push.get("type").getAsString())) {
                    JsonObject data = push.getAsJsonObject("data");
                    String uid = data.get("uid").getAsString();
                    if (data.get("isLogout").getAsBoolean()) {
                        users.remove(uid);
                    } else if (users.put(uid, ctx.channel()) == null) {
                        signInListener.accept(uid);
                    }
                }
            } else if (msg.getType() == CommandEnum.CLIENT_IM_SYNC_SESSIONS.getCommand()) {
                // answered under the request's id, in the backend's answer shape
                JsonObject answer = new JsonObject();
                answer.addProperty("code", "8000");
                answer.addProperty("msg", "");
                answer.add("result", sessionSync.apply(JsonParser.parseString(body).getAsJsonObject()));
                AccessMessage reply = message(CommandEnum.SERVER_IM_SYNC_SESSIONS, answer.toString());
                for (Header header : msg.getHeaders()) {
                    if (header.getType() == NextHeaderEnum.REQ_RESP_ID.getType()) {
                        reply.setHeaders(Arrays.asList(header));
                    }
                }
                ctx.writeAndFlush(reply);
            } else if (msg.getType() == CommandEnum.CLIENT_IM_P2P.getCommand()) {
                // kept, and its receipt acknowledged under the client's message id
                JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
                imSent.add(sent);
                JsonObject ack = new JsonObject();
                ack.addProperty("code", "8000");
                ack.addProperty("msg", "");
                for (String key : new String[]{"fromAccId", "sessionId", "clientMsgId", "sendTime"}) {
                    ack.add(key, sent.get(key));
                }
                ctx.writeAndFlush(message(CommandEnum.SERVER_IM_RECEIVE_ACK, ack.toString()));
            } else if (msg.getType() == CommandEnum.CLIENT_ACK.getCommand()) {
                for (Header header : msg.getHeaders()) {
                    if (header.getType() == NextHeaderEnum.ACK_MSG_ID.getType()) {
                        JsonArray ids = JsonParser.parseString(new String(header.getData(), StandardCharsets.UTF_8)).getAsJsonArray();
                        ids.forEach(id -> acks.add(id.getAsString()));
                    }
                }
            }
        }
    }
}
