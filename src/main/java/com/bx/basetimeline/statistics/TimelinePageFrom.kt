/*
 * Defines string constants that record which page or entry point opened a screen. They are grouped
 * into nested objects for the photo viewer, the topic square and timeline creation. A value can
 * appear in more than one group, as "TopicSquare" does, so a value alone does not tell which group
 * it came from.
 */
package com.bx.basetimeline.statistics

internal object TimelinePageFrom {

    /** 照片查看 */
    object TimelinePhotoViewerPageFrom {
        const val PersonalHome = "PersonalHome"//个人主页
        const val TopicSquare = "TopicSquare"//话题广场
        const val SearchTimeline = "SearchTimeline"//搜索到的动态
        const val Feed = "Feed"//信息流推荐
        const val HotChooseTimeline = "HotChooseTimeline" //热门、精选
        const val RecoverTimeline = "RecoverTimeline" //回收站
        const val TopicTimeline = "TopicTimeline" //话题
        const val PicSquare = "PicSquare" //图片广场
        const val MessageCenter = "MessageCenter" //消息中心
    }

   /** 话题广场 */
   object TopicSquarePageFrom {
       const val SearchEntrance = "SearchEntrance" //点击搜索框
       const val SearchPage = "SearchPage" //搜索页面
       const val TaskPage = "TaskPage" //点击任务
       const val GuidePublish = "GuidePublish" //发布引导
       const val ExternalPage = "ExternalPage" //外链
   }

    /** 创建动态 */
    object CreateTimelinePageFrom {
        /**
         * These values share the flat string space with the other groups, so "TopicSquare" here
         * equals TimelinePhotoViewerPageFrom.TopicSquare.
         */
        const val Home = "Home" //首页
        const val IssueTag = "IssueTag" //话题标签
        const val ContentLibraryList = "ContentLibraryList" //内容库列表
        const val UserHomepage = "UserHomepage" //个人主页
        const val TopicSquare = "TopicSquare" //话题广场
    }
}
