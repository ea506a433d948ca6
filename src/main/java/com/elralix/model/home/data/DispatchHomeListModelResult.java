/*
 * Page result of DispatchHomeListModel entries, made serializable, with no members of its own.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class DispatchHomeListModelResult extends PageResult<DispatchHomeListModel> implements Serializable {
}
