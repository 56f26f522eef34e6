/*
 * Evaluates an infix arithmetic string and returns the result as a numeric string, in two passes.
 * A private shunting-yard pass turns the input into postfix tokens ending with "=", and Evaluate
 * then walks those tokens with an operand stack. Operators are single characters: + - * / ^ √,
 * plus s, c and t for sine, cosine and tangent in degrees. Operator tokens are interned
 * one-character strings and "=" is a literal, so the == and != checks against literals compare by
 * identity. If conversion throws EmptyStackException, Evaluate returns "syntax error".
 */
package com.wellaza.easycalendar.bean;

import java.util.EmptyStackException;
import java.util.Stack;

public class CaculateFunction {
    /**
     * Converts infix to postfix with an operator stack, so "2+3*4" becomes
     * ["2","3","4","*","+","="] with null slots after the terminator.
     */
    private static String[] TrnsInToSufix(String IFX) {
        // Each input character yields at most one token, and one more slot holds the closing "=",
        // so length+1 slots are enough.
        String[] PFX = new String[IFX.length() + 1]; 
        int j=0;
        StringBuffer PFXBuffer = new StringBuffer();
        Stack<String> operatorStack=new Stack<String>();
        // The "=" sentinel stays at the bottom because the popping loops stop at size()>1, so a
        // plain peek never hits an empty stack while the sentinel remains.
        operatorStack.push("=");
        for(int i=0;i<IFX.length();i++){
            char ch = IFX.charAt(i);
            switch (ch) {
            case '(':
                operatorStack.push("(");
                break;
             case '+':
             case '-':

                 // + and - have the lowest precedence, so they pop every pending operator down to
                 // the nearest "(" or the sentinel.
                 while (operatorStack.size()>1&&operatorStack.peek()!="(") {
                     PFX[j++]=operatorStack.pop();
                 }
                 String str2 =  String.valueOf(ch).intern();
                 operatorStack.push(str2);
                break;
             case '*':
             case '/':
                 while ((operatorStack.size()>1&&operatorStack.peek()=="*")||operatorStack.peek()=="/"||(operatorStack.peek()=="s")||(operatorStack.peek()=="c")||(operatorStack.peek()=="t")||(operatorStack.peek()=="^")||(operatorStack.peek()=="√")) {
                     PFX[j++]=  operatorStack.pop();
                 }
                 String str =  String.valueOf(ch).intern();
                 operatorStack.push(str);
                break;
             case '0':
             case '1':
             case '2':
             case '3':
             case '4':
             case '5':
             case '6':
             case '7':
             case '8':
             case '9':
                 // Collects a whole number including its decimal point; for "12.5+3" this gathers
                 // "12.5" and stops at '+'.
                 while (Character.isDigit(ch) || ch == '.') {
                     PFXBuffer.append(ch);
                     i++;
                     // A space past the end of the input ends the number loop without an index
                     // error.
                     ch = i < IFX.length() ? IFX.charAt(i) : ' ';
                 }
                 PFX[j++] =  PFXBuffer.toString();
                 PFXBuffer = new StringBuffer();
                 // 回退一位，数字后的字符留给下一轮处理
                 i--;
                break;
             case ')':
                 // If no "(" is pending, this pops the "=" sentinel and the next peek on the empty
                 // stack throws EmptyStackException, which Evaluate turns into "syntax error".
                 while(operatorStack.peek()!="("){
                     PFX[j++]=operatorStack.pop();
                 }
                 operatorStack.pop();
                 break;
             case '^'://指数
             case '√': //开平方
                 // ^ and √ pop only earlier ^ or √ before being pushed.
                 while (operatorStack.size()>1&&(operatorStack.peek()=="^"||operatorStack.peek()=="√")) {
                     PFX[j++]=  operatorStack.pop();
                 }
                 String str3 =  String.valueOf(ch).intern();
                 operatorStack.push(str3);
                 break;
             case 's': //sin
             case 'c':
             case 't': {
                 // s, c and t pop earlier functions and power operators before being pushed.
                 while (operatorStack.size()>1&&(operatorStack.peek()=="s"||operatorStack.peek()=="c"||operatorStack.peek()=="t"||operatorStack.peek()=="^"||operatorStack.peek()=="√")) {
                     PFX[j++]=  operatorStack.pop();
                 }
                 String string =  String.valueOf(ch).intern();
                 operatorStack.push(string);
                 break;
             }  
             default:
                break;
            }
        }
        // Flushes pending operators in stack order, leaving only the sentinel, and then the
        // terminator is written.
        while (operatorStack.size()>1) {
            PFX[j++]= operatorStack.pop();  
        }
        PFX[j++]= "=";
        
        return PFX;
    }
    
    /**
     * Returns the final stack value as a string, or "syntax error" when conversion fails on an
     * empty stack.
     */
    public static String Evaluate(String IFX){
        String result="syntax error";
        String[] PFX = null;
        try {
            PFX = TrnsInToSufix(IFX);			
		} catch (EmptyStackException e) {
			return result;
		}
        
        Stack<String> operandStack = new Stack<String>();
        int i=0;
        String str;
        while (true) {
            // Stops at the "=" terminator; identity works here because the terminator was stored
            // from the same literal.
            if (PFX[i] == "=") {
                break;
            }
            str = PFX[i];
            i = i + 1;
            // Dispatches on the first character, so a token starting with any other character
            // matches no case and is skipped.
            switch (str.charAt(0)) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                operandStack.push(str);
                break;
            case '+':
            {
                // The first pop is the right operand m and the second is the left operand n, so -,
                // / and ^ compute n op m; for "8-3" that gives 5.0.
                double m = Double.parseDouble(operandStack.pop());
                double n = Double.parseDouble(operandStack.pop());
                double value = m + n;  
                operandStack.push(String.valueOf(value));
                break;
            }
            case '-':
            {
                double m = Double.parseDouble(operandStack.pop());
                double n = Double.parseDouble(operandStack.pop());
                double value = n - m;  
                operandStack.push(String.valueOf(value));
                break;
            }
            case '*':
            {
                double m = Double.parseDouble(operandStack.pop());
                double n = Double.parseDouble(operandStack.pop());
                double value = m * n;  
                operandStack.push(String.valueOf(value));
                break;
            }
            case '/':
            {
                double m = Double.parseDouble(operandStack.pop());
                double n = Double.parseDouble(operandStack.pop());
                double value = n / m;  
                operandStack.push(String.valueOf(value));
                break;
            }
            case 's': //sin
            {
                double m = Double.parseDouble(operandStack.pop());
                // Converts degrees to radians first, so an input of 90 gives sin(π/2) = 1.0.
                double value = Math.sin(m*Math.PI/180.0);  
                operandStack.push(String.valueOf(value));
                break;
            }
            case 'c': //cos
            {
                double m = Double.parseDouble(operandStack.pop());
                double value = Math.cos(m*Math.PI/180.0);  
                operandStack.push(String.valueOf(value));
                break;
            }
            case 't': //tan
            {
                double m = Double.parseDouble(operandStack.pop());
                double value = Math.tan(m*Math.PI/180.0);  
                operandStack.push(String.valueOf(value));
                break;
            }
            case '^': //指数运算
            {
                double m = Double.parseDouble(operandStack.pop());
                double n = Double.parseDouble(operandStack.pop());
                double value = Math.pow(n, m);  
                operandStack.push(String.valueOf(value));
                break;
            }
            case '√': //开平方
            {
                double m = Double.parseDouble(operandStack.pop());
                double value = Math.sqrt(m);
               
                operandStack.push(String.valueOf(value));
                break;
            }
            }
        }
        // Operator results come from String.valueOf(double), so "2+3*4" yields "14.0", while a
        // lone number such as "5" is returned as typed.
        result = operandStack.pop();
        return result;
    }
}
