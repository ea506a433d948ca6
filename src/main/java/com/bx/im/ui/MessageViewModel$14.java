/*
 * Feeds the quick-send lookup result into the owning view model's two quick-send LiveData fields.
 * A non-empty group list shows the panel according to the server's flag; a null result, an empty
 * list, an error or a failure hides the panel and clears the groups.
 */
package com.bx.im.ui;

import com.bx.im.repository.model.MessageQuickSend;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.util.base.ListUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MessageViewModel$14 extends ResultSubscriber<MessageQuickSend> {
   /**
    * Must be assigned before the request completes, because every callback dereferences it.
    */
   public MessageViewModel viewModel;

   @Override
   public void onSuccesses(MessageQuickSend quickSend) {
      // A null payload or an empty group list is handled like a failure, so an empty panel is
      // never shown.
      if (quickSend != null && !ListUtils.isEmpty(quickSend.quickSendValues)) {
         this.viewModel.getShowQuickSendLiveData().setValue(quickSend.show);
         this.viewModel.getQuickSendGroupsLiveData().setValue(quickSend.quickSendValues);
      } else {
         this.viewModel.getShowQuickSendLiveData().setValue(false);
         this.viewModel.getQuickSendGroupsLiveData().setValue(null);
      }

   }

   @Override
   public void onError(@NotNull Throwable throwable) {
      super.onError(throwable);
      this.viewModel.getShowQuickSendLiveData().setValue(false);
      this.viewModel.getQuickSendGroupsLiveData().setValue(null);
   }

   @Override
   public void onFailure(@Nullable String code, @Nullable String msg) {
      super.onFailure(code, msg);
      this.viewModel.getShowQuickSendLiveData().setValue(false);
      this.viewModel.getQuickSendGroupsLiveData().setValue(null);
   }
}
