/*
 * Retrofit interface declaring the follow-list query, follow search, block and star endpoints that
 * BxUserApi calls. The Host annotation supplies the base address and InterceptorType names the
 * interceptor class attached to these calls. The list query sends all its values as URL query
 * parameters, while the other three send a request body.
 */
package com.bx.baseuser.repository.user;

import com.bx.baseuser.repository.model.SearchMyFollowsRequest;
import com.bx.baseuser.repository.model.UserFollowModel;
import com.bx.repository.model.base.PageModel;
import com.bx.repository.model.wywk.FollowList;
import com.elralix.net.annotations.Host;
import com.elralix.net.annotations.InterceptorType;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Host("https://api.app.example")
@InterceptorType("com.bx.repository.net.content.ClientInterceptor")
public interface BxUserService {

    /**
     * 我的关注
     *
     * @param anchor 锚点
     * @param size   大小
     */
    @GET("/mvpuser/v1/query/follow/list")
    Flowable<ResponseResult<PageModel<UserFollowModel>>> queryFollowList(@Query("anchor") String anchor,
                                                                         @Query("size") int size,
                                                                         @Query("star") int star,
                                                                         @Query("isOnline") int isOnline,
                                                                         @Query("scene") String scene);

    /**
     * This path lacks the leading slash the others have; Retrofit resolves such a path relative to
     * the base URL's path, whereas slash-prefixed paths start from the host root, so the two only
     * match when the base has no path.
     */
    @POST("search/v1/user/relation/follow")
    Flowable<ResponseResult<List<FollowList.User>>> searchMyFollows(@Body SearchMyFollowsRequest request);

    /**
     * 拉黑接口
     */
    @POST("/mvpuser/v1/black")
    Flowable<ResponseResult<String>> updateBlacklist(@Body RequestBody body);

    /**
     * 是否关注明星
     */
    @POST("/mvpuser/v1/star")
    Flowable<ResponseResult<String>> updateStar(@Body RequestBody body);
}
