package com.oblaria.core

/**
 *  可发布操作完成的具体动作的能力
 */
interface Callable : RequestedAbility {

    /**
     * The convenient method to execute some operations with specified parameters that homologous with this object.
     *
     * @param params parameters when dispatch is called
     *
     * @return the result of  this execution
     */
    fun call(vararg params: Any): Any?

    /**
     * The convenient method to execute some operations with specified parameters that homologous with this object in another thread.
     *
     * @param callback a callback to recognize the dispatching result.
     * @param params parameters when dispatch is called
     *
     */
    fun callAsync(callback: Callback?, vararg params: Any)
}
