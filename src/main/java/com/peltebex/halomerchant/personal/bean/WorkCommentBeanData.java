/*
 * Serializable comment payload pairing an int total with a list of PersonComment entries.
 */
package com.peltebex.halomerchant.personal.bean;

import com.peltebex.halomerchant.personal.binder.PersonComment;

import java.io.Serializable;
import java.util.List;

public class WorkCommentBeanData implements Serializable {
    public int total;
    public List<PersonComment> list;

}
