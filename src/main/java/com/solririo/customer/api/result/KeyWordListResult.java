/*
 * Response wrapper exposing its list of Tag payload entries as a public field.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.Tag;

import java.util.List;

public class KeyWordListResult extends BaseResult {
    public List<Tag> data;
}
