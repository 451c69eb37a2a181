/*
 * Pairs the server's add response with the order draft it refers to, both set separately and
 * starting null.
 */
package menu;

import com.dalveno.generic.response.BaseAddResponse;

public class OrderSubmission {
    private BaseAddResponse response;
    private OrderDraft order;

    public BaseAddResponse getResponse() {
        return response;
    }

    public OrderDraft getOrder() {
        return order;
    }

    public void setResponse(BaseAddResponse response) {
        this.response = response;
    }

    public void setOrder(OrderDraft order) {
        this.order = order;
    }
}
