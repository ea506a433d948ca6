/*
 * Decides a scope string for a URL that is about to be loaded and passes it to a callback instead
 * of returning it. A built-in host list filled by init is checked first, then a server-fetched
 * list held in remoteDomains, which getWhiteDomainList replaces whenever its request delivers a
 * list. init should run before checkDomain so the built-in hosts are in place; if the remote list
 * is still empty at check time, checkDomain starts its own fetch and answers later. Unparsable
 * URLs, unknown schemes and failed fetches yield "disabled", while http or https hosts found in
 * neither list yield "normal".
 */
package com.velvatra.android.h5container.util

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.bx.soraka.Soraka
import com.google.gson.Gson
import com.velvatra.android.h5container.api.H5Api
import com.velvatra.android.h5container.api.bean.WhiteDomain
import com.velvatra.android.h5ext.utils.H5LogUtil
import io.reactivex.subscribers.DisposableSubscriber
import java.net.URL

object WhiteDomainCheck {

    /**
     * Built-in hosts parsed in init, each with scope "all"; consulted before the remote list.
     */
    private var domains: MutableList<WhiteDomain> = mutableListOf()
    /**
     * Server-provided hosts with any "*." already stripped; empty until a fetch delivers a list,
     * and empty makes checkDomain fetch again.
     */
    private var remoteDomains:MutableList<WhiteDomain> = mutableListOf()

    /**
     * The result reaches block, not a return value; on the fetch path block runs later from the
     * subscriber, and never if the fetch delivers a null list.
     */
    fun checkDomain(inputUrl: String?, block: (scope: String) -> Unit) {
        if (TextUtils.isEmpty(inputUrl)) {
            block.invoke("disabled")
            return
        }

        try {
            // Bundled asset pages skip host matching entirely.
            if (inputUrl!!.startsWith("file:///android_asset/html")) {
                block.invoke("normal")
                return
            }

            if (inputUrl.startsWith("http://") || inputUrl.startsWith("https://")) {
                // Throws for malformed input, which the catch below turns into "disabled".
                val url = URL(inputUrl)
                val inputDomain = url.host
                run loop@{
                    // Matching is by dot-bounded suffix: host "m.alpha.example" matches entry
                    // "alpha.example" through ".alpha.example", but "xalpha.example" does not. The
                    // return leaves checkDomain itself, so the first matching entry wins.
                    domains.forEach { p ->
                        if (inputDomain.endsWith("." + p.host) || inputDomain == p.host) {
                            block.invoke(p.scope)
                            return
                        }
                    }
                }
                // An empty remote list means no list has arrived yet or the server sent none, so
                // fetch first and match inside the success callback.
                if (remoteDomains.isEmpty()) {
                    getWhiteDomainList({
                        run loop@{
                            remoteDomains.forEach { p ->
                                if (inputDomain.endsWith("." + p.host) || inputDomain == p.host) {
                                    if (p.scope == "disabled") {
                                        Soraka.warning("WEB_CONTAINER", "web_url_scope_disable", "URL's scope is disable", "url:$inputUrl\nscope:disabled")
                                    }
                                    block.invoke(p.scope)
                                    // Leaves only this callback lambda, skipping the unknown-host
                                    // fallback below.
                                    return@getWhiteDomainList
                                }
                            }
                        }
                        // No remote entry matched: report it but still allow the page with
                        // "normal".
                        Soraka.warning("WEB_CONTAINER", "web_url_scope_unknown", "URL's scope is unknow", "url:$inputUrl\nscope:unknown")
                        block.invoke("normal")
                    }, {
                        //URL的scope拉取失败
                        block.invoke("disabled")
                    })
                } else {
                    // The anonymous function lets the plain return below exit just this block
                    // after a match, so the fallback runs only when nothing matched.
                    run(fun (){
                        remoteDomains.forEach { p ->
                            if (inputDomain.endsWith("." + p.host) || inputDomain == p.host) {
                                if (p.scope == "disabled") {
                                    Soraka.warning("WEB_CONTAINER", "web_url_scope_disable", "URL's scope is disable", "url:$inputUrl\nscope:disabled")
                                }
                                block.invoke(p.scope)
                                return
                            }
                        }
                        Soraka.warning("WEB_CONTAINER", "web_url_scope_unknown", "URL's scope is unknow", "url:$inputUrl\nscope:unknown")
                        block.invoke("normal")
                    })
                }
            } else {
                Soraka.warning("WEB_CONTAINER", "web_url_scope_disable", "URL's scope is disable", "url:$inputUrl\nscope:disabled")
                //Scheme无法识别，scope为disabled报错
                block.invoke("disabled")
            }
        } catch (e: Exception) {
            // Reached mainly from URL parsing; errors thrown later inside the fetch callbacks are
            // not caught by this block.
            e.printStackTrace()
            //URL解析出错，scope为disabled
            block.invoke("disabled")
        }
    }

    /**
     * Both callbacks are optional; init passes none and only refreshes remoteDomains.
     */
    fun getWhiteDomainList(onSuccss: (() -> Unit)? = null, onFailure: (() -> Unit)? = null) {
        H5Api.fetchWhiteDomains().subscribeWith(object : DisposableSubscriber<ArrayList<WhiteDomain>>() {
            override fun onNext(t: ArrayList<WhiteDomain>?) {
                handleResult(t)
            }

            // Leaves remoteDomains as it was.
            override fun onError(t: Throwable?) {
                onFailure?.invoke()
            }

            override fun onComplete() {
            }

            private fun handleResult(t: ArrayList<WhiteDomain>?) {
                t?.let {
                    // Replaces, rather than merges with, the previous remote list.
                    remoteDomains = t
                    remoteDomains.forEach {
                        // Turns a wildcard entry like "*.alpha.example" into "alpha.example"; the
                        // suffix match in checkDomain then covers its subdomains and the bare host
                        // too. replace removes every "*." in the host, not only a leading one.
                        if(it.host.contains("*.")){
                            it.host = it.host.replace("*.","")
                        }
                    }
                    // Runs only for a non-null list; a null result calls neither callback.
                    onSuccss?.invoke()
                }
            }
        })
    }


    /**
     * Resets both lists, reloads the built-in hosts and starts a refresh of the remote list.
     */
    fun init() {

        H5LogUtil.logInfo("init")
        // Any exception here is swallowed, leaving domains with the entries added before it and
        // skipping the remote fetch.
        try {
            // Clearing remoteDomains makes checkDomain fetch on its own until the refresh below
            // delivers a list.
            domains?.clear()
            remoteDomains?.clear()
            val json = "[\n" +
                    "\n" +
                    "    {\n" +
                    "        \"host\":\"alpha.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"bravo.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"charlie.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"delta.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"echo.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"foxtrot.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"golf.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"hotel.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"india.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"juliet.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"kilo.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"lima.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"mike.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"november.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "         \"host\":\"oscar.example\",\n" +
                    "         \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"papa.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"quebec.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"romeo.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "        \"host\":\"sierra.example\",\n" +
                    "        \"scope\":\"all\"\n" +
                    "    }]"
            // fastjson parses the text; each element is then re-serialized and mapped to
            // WhiteDomain through Gson.
            val parse = JSON.parse(json)
            parse?.let {
                for (i in 0 until (parse as JSONArray).size) {
                    val jsonObject = (parse as JSONArray).getJSONObject(i)
                    val domainItem = Gson().fromJson(jsonObject.toString(), WhiteDomain::class.java)
                    domains.add(domainItem)
                }
            }
            // Called without callbacks, so its outcome only shows up as a filled remoteDomains.
            getWhiteDomainList()
        } catch (e: Exception) {

        }
    }

}
