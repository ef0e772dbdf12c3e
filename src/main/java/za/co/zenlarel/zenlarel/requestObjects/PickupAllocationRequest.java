package za.co.zenlarel.zenlarel.requestObjects;

/** Pick-up outcome of one allocation; set through methods by its callers. */
public class PickupAllocationRequest {
    private boolean notPickedUp;
    private String reason;

    public void setNotPickedUp(boolean notPickedUp) { this.notPickedUp = notPickedUp; }
    public void setReason(String reason) { this.reason = reason; }
}
