package com.alnevio.single.domain;

import java.io.Serializable;

/**
 * abstract base model for any pojos.
 */
public abstract class BaseModel implements Serializable, Cloneable {
}
