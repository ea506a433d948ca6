package com.bx.repository.model.gaigai.entity;

import java.io.Serializable;

/**
 * An official tag of a category, as the server sends it inside CategoryModel.
 */
public class CatOfficialTagBean implements Serializable {
}
