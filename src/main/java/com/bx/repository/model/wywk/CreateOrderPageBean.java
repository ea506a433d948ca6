package com.bx.repository.model.wywk;

import java.io.Serializable;

/**
 * The person an order is placed with: who is ordered (biggieId) and the user shown.
 */
public class CreateOrderPageBean implements Serializable {
    public String avatar;
    public String nickname;
    public String biggieId;
    public String uid;
}
