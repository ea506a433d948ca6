package com.bx.repository.model.gaigai;

import java.io.Serializable;

/**
 * The insurance offered with an order (no field of it is read).
 */
public class InsuranceModel implements Serializable {
}
