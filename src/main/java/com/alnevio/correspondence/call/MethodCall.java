/*
 * Holds a target, a method name and an argument array so that a call can be built now and run
 * later by reflection.
 */
package com.alnevio.correspondence.call;

/**
 * 保存一次方法调用的目标对象、方法名及参数，供反射调用使用
 *
 */
public class MethodCall {

    /**
     * new 一个MethodCall对象
     *
     * @param target 目标对象实例
     * @param methodName 方法名称
     * @param args 方法参数
     */
    public MethodCall(Object target, String methodName, Object... args) {
        this.target = target;
        this.methodName = methodName;
        // The varargs array is stored as is, so getArgs hands out the same array that later
        // invocation reads.
        this.args = args;
    }

    public Object getTarget() {
        return target;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * @return 参数数组，在MethodCall被执行前，可通过方法getArgs修改参数
     */
    public Object[] getArgs() {
        // A null array, from passing null explicitly, is replaced once by an empty one, so getArgs
        // never returns null.
        if (args == null) {
            args = new Object[0];
        }
        return args;
    }
    private Object target;
    private String methodName;
    private Object[] args;
}
