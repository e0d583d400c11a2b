/*
 * Serializable response wrapper holding one OrderDispute as its payload.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.OrderDispute;

import java.io.Serializable;

public class OrderInterventionResult extends BaseResult implements Serializable {

    /**
     * Package-private field, so code in the same package can read it without the getter.
     */
    OrderDispute data;

    public OrderDispute getData() {
        return data;
    }

    public void setData(OrderDispute data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OrderInterventionResult{" +
                "data=" + data +
                '}';
    }
}
