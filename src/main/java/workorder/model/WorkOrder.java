package workorder.model;

/**
 * The WorkOrderInfo record under the name the list response uses.
 */
public class WorkOrder extends WorkOrderInfo {
    public WorkOrder() {
    }

    public WorkOrder(WorkOrder other) {
        super(other);
    }
}
