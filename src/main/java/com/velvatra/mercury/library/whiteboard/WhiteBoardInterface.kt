package com.velvatra.mercury.library.whiteboard

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object WhiteBoardInterface{
   var conference: RTSConference? = null
   var reserveJob: Job? = null
   var reserveCallback: ((RTSConference, RTSError?)->Unit)? = null
   var joinJob: Job? = null
   var joinCallback: ((RTSConference, RTSError?)->Unit)? = null
   var enterCallback: ((RTSConference, RTSError?)->Unit)? = null
   var exitCallback: ((RTSConference, RTSError?)->Unit)? = null

   fun dispatchReserve(conference: RTSConference){
      WhiteBoardInterface.internalReserve(conference)
   }

   fun dispatchJoin(conference: RTSConference){
    WhiteBoardInterface.internalJoin(conference)
   }


   private fun internalReserve(conference: RTSConference){
      // Cancelling first leaves only the latest request with a pending timeout, so a superseded
      // reserve cannot fire reserveCallback later.
      reserveJob?.cancel()
      // Reports a timeout if no answer arrives within 25 seconds
      reserveJob = CoroutinePool.scope.launch {
         delay(25 * 1000)
         reserveCallback?.invoke(conference, RTSError(-1, "reserve conference timeout"))
      }

      // Unless reserveJob is cancelled when the answer arrives, the timeout callback still fires
      // after 25 seconds.
      val message = RTSAccessMessageBuilder.buildCreateMessage(conference.name, conference.uid, conference.ext)
      WhiteBoard.send(message)
   }

   private fun internalJoin(conference: RTSConference){
      // Cancelling first stops an earlier join's timer from reporting an error for this request.
      joinJob?.cancel()
      // Reports an error if no answer arrives within 25 seconds
      joinJob = CoroutinePool.scope.launch {
         delay(25 * 1000)
         joinCallback?.invoke(conference, RTSError(-1, "join conference error"))
      }

      val message = RTSAccessMessageBuilder.buildJoinMessage(conference.name, conference.uid)
      WhiteBoard.send(message)
   }


   // The doodle board's session calls: each sets its callback, then issues the request; none fails
   // on issue, so each returns no error.
   fun setCreateSessionCallback(callback: (RTSConference, RTSError?) -> Unit) {
      reserveCallback = callback
   }

   fun setJoinSessionCallback(callback: (RTSConference, RTSError?) -> Unit) {
      joinCallback = callback
   }

   fun setLeaveSessionCallback(callback: (RTSConference, RTSError?) -> Unit) {
      exitCallback = callback
   }

   fun createSession(conference: RTSConference): RTSError? {
      this.conference = conference
      dispatchReserve(conference)
      return null
   }

   fun joinSession(conference: RTSConference): RTSError? {
      this.conference = conference
      dispatchJoin(conference)
      return null
   }

   /** Leaves at once: the pending create and join stop waiting, and the callback hears success. */
   fun leaveSession(conference: RTSConference): RTSError? {
      reserveJob?.cancel()
      joinJob?.cancel()
      if (this.conference == conference) this.conference = null
      exitCallback?.invoke(conference, null)
      return null
   }

   /** Whether data belongs to the session this side is in. */
   fun sendData(data: RTSConferenceData): Boolean = conference == data.rtsConference
}
