package gameengine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game engine's script side: reads one bridge call a line, {@code method arg1 arg2 ...}, and
 * calls that static method of bridge.GameSdkBridge as the engine's script would. An argument in double quotes may
 * hold spaces and is one argument, {@code ""} the empty string; a callback argument is given as a name. After each
 * call the main looper runs, the return value is printed, and the callbacks the SDK sends to the engine are printed
 * by the engine's own stand-ins (ExportJavaFunction.CallBackToJS, UnityPlayer.UnitySendMessage). A wrong method or
 * argument prints an error and the next line is read; the end of input ends the run.
 */
public class EngineConsole {
    private final Class<?> bridge;
    private final Runnable runLooper;

    public EngineConsole(Class<?> bridge, Runnable runLooper) {
        this.bridge = bridge;
        this.runLooper = runLooper;
    }

    public void run(BufferedReader in, PrintStream out) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            try {
                Object result = call(split(line));
                runLooper.run();
                out.println(result == Void.TYPE ? "ok" : "= " + result);
            } catch (IllegalArgumentException e) {
                out.println("error: " + e.getMessage());
            } catch (InvocationTargetException e) {
                out.println("error: " + e.getCause());
            } catch (IllegalAccessException e) {
                out.println("error: " + e);
            }
        }
    }

    private Object call(List<String> words) throws InvocationTargetException, IllegalAccessException {
        String name = words.get(0);
        List<String> args = words.subList(1, words.size());
        boolean named = false;
        for (Method method : bridge.getMethods()) {
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            named = true;
            Class<?>[] types = method.getParameterTypes();
            if (types.length != args.size()) {
                continue;
            }
            Object[] values = new Object[types.length];
            try {
                for (int i = 0; i < types.length; i++) {
                    values[i] = convert(args.get(i), types[i]);
                }
            } catch (IllegalArgumentException e) {
                continue;
            }
            Object result = method.invoke(null, values);
            return method.getReturnType() == void.class ? Void.TYPE : result;
        }
        throw new IllegalArgumentException(named ? "no form of " + name + " takes " + args : "no bridge call " + name);
    }

    private static Object convert(String arg, Class<?> type) {
        if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == long.class) {
            return Long.parseLong(arg);
        } else if (type == float.class) {
            return Float.parseFloat(arg);
        } else if (type == double.class) {
            return Double.parseDouble(arg);
        } else if (type == boolean.class) {
            if (!arg.equals("true") && !arg.equals("false")) {
                throw new IllegalArgumentException(arg);
            }
            return Boolean.parseBoolean(arg);
        } else if (type == String.class || type == Object.class) {
            return arg;
        }
        throw new IllegalArgumentException(type.getName());
    }

    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        boolean started = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                started = true;
            } else if (c == ' ' && !quoted) {
                if (started) {
                    words.add(word.toString());
                    word.setLength(0);
                    started = false;
                }
            } else {
                word.append(c);
                started = true;
            }
        }
        if (started) {
            words.add(word.toString());
        }
        return words;
    }
}
