package com.velvatra.mercury.library.whiteboard

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object WhiteBoardInterface{
   var conference: RTSConference? = null
   var reserveJob: Job? = null
   var reserveCallback: ((RTSConference, RTSError)->Unit)? = null
   var joinJob: Job? = null
   var joinCallback: ((RTSConference, RTSError)->Unit)? = null
   var enterCallback: ((RTSConference, RTSError)->Unit)? = null
   var exitCallback: ((RTSConference, RTSError)->Unit)? = null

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

}
