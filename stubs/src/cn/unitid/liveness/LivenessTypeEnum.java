// Stand-in for the face-liveness SDK's liveness actions.
package cn.unitid.liveness;

public enum LivenessTypeEnum {
    Eye
}
