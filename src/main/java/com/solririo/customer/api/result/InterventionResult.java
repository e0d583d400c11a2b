/*
 * Serializable response wrapper whose payload is a list of OrderDisputeProcess entries, on top of
 * the BaseResult fields.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.OrderDisputeProcess;

import java.io.Serializable;
import java.util.List;

public class InterventionResult extends BaseResult implements Serializable {

    private List<OrderDisputeProcess> data;

    /**
     * Hands back the stored list reference as is.
     */
    public List<OrderDisputeProcess> getData() {
        return data;
    }

    public void setData(List<OrderDisputeProcess> data) {
        this.data = data;
    }
}
